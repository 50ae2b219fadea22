package com.amap.api.col.sl;

/**
 * A condition for uploading the log cache; an upload needs this one and every next one.
 */
abstract class TrafficQuota {

    protected final TrafficQuota next;

    TrafficQuota(TrafficQuota next) {
        this.next = next;
    }

    boolean shouldSync() {
        // The check short-circuits: once one condition refuses, the later ones are not asked.
        return allows() && (next == null || next.shouldSync());
    }

    protected abstract boolean allows();

    /**
     * The base step only passes the flag on.
     */
    void setSyncing(boolean syncing) {
        if (next != null) {
            next.setSyncing(syncing);
        }
    }

    /** Called with the bytes of a finished upload. */
    void addTraffic(int bytes) {
        if (next != null) {
            next.addTraffic(bytes);
        }
    }

    /** Bytes one upload may take; Integer.MAX_VALUE takes the whole cache. */
    int getQuota() {
        // The last step in the chain decides; a step that does not override this passes the
        // question on.
        return next == null ? Integer.MAX_VALUE : next.getQuota();
    }
}
