// Stand-in for the Kwai SDK's rewarded ad request (minified m9.c_2), built from the tag id.
package m9;

public class c_2 extends p9.b_2 {
    public c_2(String tagId) {
        super(tagId);
    }
}
