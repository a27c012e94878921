package productkeys;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class ProductKeys {
    public static String getAdditionalInfoKey() {
        return "getAdditionalInfoKey";
    }

    public static String getCurrencyCodeKey() {
        return "getCurrencyCodeKey";
    }

    public static String getFetchProductMessage() {
        return "getFetchProductMessage";
    }

    public static String getOfferTagsKey() {
        return "getOfferTagsKey";
    }
}
