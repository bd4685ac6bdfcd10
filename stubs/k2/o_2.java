// Stand-in for media3's GlProgram under its shrunken name k2.o_2: the app.gl.ShaderProgram
// stand-in (k use, j sampler, f floats, e float, d attribute, b bind attributes, c delete).
package k2;

public final class o_2 extends app.gl.ShaderProgram {
    public o_2(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    public void k() {
        use();
    }

    public void j(int texId, int unit, String name) {
        setSampler(texId, unit, name);
    }

    public void f(String name, float[] values) {
        setFloats(name, values);
    }

    public void e(float value, String name) {
        setFloat(value, name);
    }

    public void d(String name, float[] values) {
        setAttribute(name, values);
    }

    public void b() {
        bindAttributes();
    }

    public void c() {
        delete();
    }
}
