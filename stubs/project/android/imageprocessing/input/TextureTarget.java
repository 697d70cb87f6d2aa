// Stand-in for the GL library's texture target (a filter or an endpoint that takes a source's texture).
package project.android.imageprocessing.input;

public interface TextureTarget {
    void a(int texture, h_2 source, boolean newData);
}
