// Stand-in for the Kwai SDK's ad loader (minified r9.c_2): loads requests of type T and is released
// when done.
package r9;

public interface c_2<T> {
    void loadAd(T request);

    void release();
}
