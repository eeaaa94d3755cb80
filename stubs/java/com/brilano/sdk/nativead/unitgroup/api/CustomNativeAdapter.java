// Stand-in for the mediation SDK's native adapter base class.
package com.brilano.sdk.nativead.unitgroup.api;

import com.brilano.sdk.core.api.bridge.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
