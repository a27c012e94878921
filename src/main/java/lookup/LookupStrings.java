package lookup;

// String getters (DESIGN.md "Hidden strings"): each returns the constant that Android names for its value, else its own name.
public final class LookupStrings {
    /** The method of the game object that receives the Apple identity token. */
    public static String lookupString090() {
        return "lookupString090";
    }
}
