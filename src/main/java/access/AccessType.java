package access;

/**
 * How an item of a list is unlocked: free, by sharing the app, or with premium. Read by name from the style
 * lists (Gson).
 */
public enum AccessType {
    FREE,
    SHARE_UNLOCK,
    PREMIUM
}
