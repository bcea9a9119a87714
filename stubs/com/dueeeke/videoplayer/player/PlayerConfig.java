/*
 * Stand-in for com.dueeeke.videoplayer.player.PlayerConfig (DKPlayer, not on Maven Central): the
 * player options the project's callers set (looping).
 */
package com.dueeeke.videoplayer.player;

public class PlayerConfig {

    public boolean isLooping;

    public static class Builder {
        private final PlayerConfig config = new PlayerConfig();

        public Builder setLooping() {
            config.isLooping = true;
            return this;
        }

        public PlayerConfig build() {
            return config;
        }
    }
}
