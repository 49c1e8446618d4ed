package com.solvadex.utils.update.bean;

/**
 * EventBus event; type says what changed, e.g. 1 = RN resources updated, 2 = H5 resources updated,
 * 3 = local resource check finished.
 */
public class UpdateEventBean {

    private final int type;

    public UpdateEventBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
