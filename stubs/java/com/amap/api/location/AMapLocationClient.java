// Stand-in for AMap location: the device's position from Android's LocationManager and Geocoder, delivered once.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    // No position: no provider on, none has a last known location, or no permission.
    private static final int ERROR_NO_FIX = 12;
    // A position but no address for it.
    private static final int ERROR_NO_ADDRESS = 4;
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /** Looks the position up on a background thread and hands it to the listener once, on the main thread. */
    public void startLocation() {
        started = true;
        final boolean needAddress = option.needAddress;
        // Unlike the AMap SDK, which works the position out itself and by default keeps reporting,
        // this stub reads only Android's last known location, from the first enabled provider in
        // PROVIDERS order, and answers each start at most once; the option's mode, interval and
        // once settings have no effect.
        new Thread(() -> {
            final AMapLocation location = locate(needAddress);
            mainHandler.post(() -> {
                if (started && listener != null) {
                    started = false;
                    listener.onLocationChanged(location);
                }
            });
        }, "amap-location").start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    @SuppressWarnings("deprecation")
    private AMapLocation locate(boolean needAddress) {
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            List<String> enabled = manager.getProviders(true);
            for (int i = 0; i < PROVIDERS.length && fix == null; i++) {
                if (enabled.contains(PROVIDERS[i])) {
                    fix = manager.getLastKnownLocation(PROVIDERS[i]);
                }
            }
        } catch (SecurityException e) {
            return new AMapLocation(ERROR_NO_FIX, "no location permission: " + e.getMessage());
        }
        if (fix == null) {
            return new AMapLocation(ERROR_NO_FIX, "no location from any enabled provider");
        }
        AMapLocation location = new AMapLocation(0, "success");
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? 1 : 2;
        if (!needAddress) {
            return location;
        }
        if (!Geocoder.isPresent()) {
            return new AMapLocation(ERROR_NO_ADDRESS, "no geocoder on this device");
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty()) {
                return new AMapLocation(ERROR_NO_ADDRESS, "no address for this position");
            }
            location.province = addresses.get(0).getAdminArea();
            return location;
        } catch (IOException | IllegalArgumentException e) {
            return new AMapLocation(ERROR_NO_ADDRESS, "address lookup failed: " + e.getMessage());
        }
    }
}
