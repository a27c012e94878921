package messages;

// String getters (DESIGN.md "Hidden strings"): where no constant names the value, the member's own name.
public final class MessageNames {
    public static String getInitializedMessage() {
        return "getInitializedMessage";
    }

    public static String getSubscribeFinishedMessage() {
        return "getSubscribeFinishedMessage";
    }

    public static String getAcknowledgeFinishedMessage() {
        return "getAcknowledgeFinishedMessage";
    }

    public static String getFormattedPriceKey() {
        return "getFormattedPriceKey";
    }

    public static String getSubscriptionOffersKey() {
        return "getSubscriptionOffersKey";
    }
}
