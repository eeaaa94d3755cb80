// Stand-in for the Kwai SDK's ad request base (minified p9.b_2): the tag id `a` and the ext params
// `b` sent with the request.
package p9;

import java.util.HashMap;
import java.util.Map;

public class b_2 {
    public final String a;
    public final Map<String, String> b = new HashMap<>();

    public b_2(String tagId) {
        a = tagId;
    }
}
