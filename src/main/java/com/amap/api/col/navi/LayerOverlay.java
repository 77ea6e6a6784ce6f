/*
 * Overlay with an id that holds its layer only weakly, so the layer can still be collected, plus
 * the given config; it adds no behaviour.
 */
package com.amap.api.col.navi;

import com.amap.api.maps.interfaces.IGlOverlayLayer;
import com.amap.api.maps.model.BaseOverlay;

import java.lang.ref.WeakReference;

public final class LayerOverlay extends BaseOverlay {
    private WeakReference layerRef;
    private OverlayConfig config;

    public LayerOverlay(IGlOverlayLayer layer, OverlayConfig config, String id) {
        super(id);
        layerRef = new WeakReference(layer);
        this.config = config;
    }
}
