/*
 * Holds a single Config, bound to the JSON key "config" by JsonName.
 */
package unnamed;

public final class ConfigHolder2 {
    @JsonName("config")
    Config config;
}
