// Stand-in for the express-ad SDK's express object: what every express ad object offers.
package com.belrenor.expressobject;

public interface ExpressObjectInterface {
    boolean isReady();
}
