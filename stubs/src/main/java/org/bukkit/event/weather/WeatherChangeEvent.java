// Stand-in for the Bukkit API: written from this project's callers, not the real one.
package org.bukkit.event.weather;

public class WeatherChangeEvent {

    private final boolean to;

    public WeatherChangeEvent(boolean to) {
        this.to = to;
    }

    public boolean toWeatherState() {
        return to;
    }
}
