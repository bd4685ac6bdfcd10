// Stand-in under the shrunken name pd.u_2 for kotlinx.coroutines' internal Symbol: a named marker
// value.
package pd;

public final class u_2 {
    public final String symbol;

    public u_2(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return "<" + symbol + ">";
    }
}
