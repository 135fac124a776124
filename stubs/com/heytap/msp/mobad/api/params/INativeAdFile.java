// Stand-in for the outside Oppo ad service (heytap mobad) so the project runs.
package com.heytap.msp.mobad.api.params;

public interface INativeAdFile {
    String getUrl();
}
