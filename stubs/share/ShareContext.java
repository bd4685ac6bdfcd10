// Stand-in for share_plus's Share (shrunken package "share"): the attached activity, if any, and
// the application context.
package share;

public class ShareContext {
    public Object context;
    public Object appContext;
}
