package com.tb.mob.config;

/**
 * Stand-in for the ad SDK's interaction ad request: keeps the ad slot it is given.
 */
public class TbInteractionConfig {
    private final String codeId;

    private TbInteractionConfig(String codeId) {
        this.codeId = codeId;
    }

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder codeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public TbInteractionConfig build() {
            return new TbInteractionConfig(codeId);
        }
    }
}
