/*
 * Server response for the channel's ad config. A success flag wraps a Config of five lists, each a
 * list of EventType entries that pair a scene name with a ratio. All fields are plain bean
 * properties that start as null, false or 0 until their setters run.
 */
package com.zeus.sdk.ad.module;

import java.util.List;

/**
 * The channel's ad config as the SDK's server sends it: for each ad type, the scenes (events)
 * that may show one and the ratio in percent.
 */
public class AdConfig {

    /**
     * Stays false until set, so an unfilled response reads as unsuccessful.
     */
    private boolean success;
    private Config data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Config getData() {
        return data;
    }

    public void setData(Config data) {
        this.data = data;
    }

    public static class Config {

        /**
         * Any list not set stays null rather than empty, so readers must check for null before
         * iterating.
         */
        private List<EventType> stream, banner, interstitial, video, splash;

        public List<EventType> getStream() {
            return stream;
        }

        public void setStream(List<EventType> stream) {
            this.stream = stream;
        }

        public List<EventType> getBanner() {
            return banner;
        }

        public void setBanner(List<EventType> banner) {
            this.banner = banner;
        }

        public List<EventType> getInterstitial() {
            return interstitial;
        }

        public void setInterstitial(List<EventType> interstitial) {
            this.interstitial = interstitial;
        }

        public List<EventType> getVideo() {
            return video;
        }

        public void setVideo(List<EventType> video) {
            this.video = video;
        }

        public List<EventType> getSplash() {
            return splash;
        }

        public void setSplash(List<EventType> splash) {
            this.splash = splash;
        }

        public static class EventType {

            /**
             * The scene or event name an entry applies to, under the field's own spelling "sence".
             */
            private String sence;
            /**
             * Defaults to 0 when not set.
             */
            private int ratio;

            public String getSence() {
                return sence;
            }

            public void setSence(String sence) {
                this.sence = sence;
            }

            public int getRatio() {
                return ratio;
            }

            public void setRatio(int ratio) {
                this.ratio = ratio;
            }
        }
    }
}
