// Stand-in for Google Play services' side of Google Maps, the host that draws a map: the maps
// client library (play-services-maps) finds the host's creator through its loader class
// (com.google.android.gms.maps.internal.zzbz, method zza(Context)) and then talks to it through
// binder interfaces. Play services is not here, so under Robolectric a MapView never became
// ready. This Robolectric shadow of that loader (registered in src/test/resources/
// robolectric.properties) hands out a plain host instead: a map without tiles whose view holds one
// ImageView per marker (its icon, placed by a Web Mercator projection of the camera; a click on it
// goes to the marker click listener), camera moves (done at once, then the camera-idle listener),
// the projection with its visible region, and bitmap descriptors from bitmaps. Only what the photo
// map and android-maps-utils' ClusterManager call; everything else answers nothing.
package stubs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IMapViewDelegate;
import com.google.android.gms.maps.internal.IProjectionDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * CREATOR answers the maps client's factory calls, and each HostMap answers its map, view and
 * projection delegates. All of them are built by proxy, which turns every interface call into a
 * switch on the method name and its arguments, and gives null, false or zero to calls it does not
 * handle.
 */
@Implements(className = "com.google.android.gms.maps.internal.zzbz", isInAndroidSdk = false)
public final class MapHost {

    /** One method of a host interface, by name, with its arguments. */
    private interface Calls {
        Object call(String name, Object[] args) throws Exception;
    }

    /**
     * The host's creator (maps.internal.zze): zza(context, options) makes a map view, zze() the
     * camera update factory, zzf() the bitmap descriptor factory, zza(resources, version) is init.
     */
    private static final com.google.android.gms.maps.internal.zze CREATOR =
            proxy(com.google.android.gms.maps.internal.zze.class, (name, args) -> {
                switch (name) {
                    case "zza":
                        return args[1] instanceof GoogleMapOptions
                                ? new HostMap(ObjectWrapper.unwrap((IObjectWrapper) args[0]),
                                (GoogleMapOptions) args[1]).viewDelegate : null;
                    case "zze":
                        return proxy(ICameraUpdateFactoryDelegate.class, (n, a) -> n.equals("newLatLngZoom")
                                ? ObjectWrapper.wrap(new CameraPosition((LatLng) a[0], (Float) a[1], 0, 0)) : null);
                    case "zzf":
                        // fromBitmap: the descriptor wraps the bitmap itself
                        return proxy(com.google.android.gms.internal.maps.zze.class, (n, a) ->
                                a.length == 1 && a[0] instanceof Bitmap ? ObjectWrapper.wrap(a[0]) : null);
                    default:
                        return null;
                }
            });

    /** The loader: the host is always there. */
    @Implementation
    protected static com.google.android.gms.maps.internal.zze zza(Context context) {
        return CREATOR;
    }

    /** One map: its view, camera, markers and listeners. */
    static final class HostMap {
        final FrameLayout view;
        final float density;
        CameraPosition camera;
        final List<HostMarker> markers = new ArrayList<>();
        com.google.android.gms.maps.internal.zzar markerClickListener;
        com.google.android.gms.maps.internal.zzn cameraIdleListener;
        final IGoogleMapDelegate delegate;
        final IMapViewDelegate viewDelegate;
        final IProjectionDelegate projection;

        HostMap(Context context, GoogleMapOptions options) {
            view = new FrameLayout(context);
            density = context.getResources().getDisplayMetrics().density;
            camera = options != null && options.getCamera() != null
                    ? options.getCamera() : new CameraPosition(new LatLng(0, 0), 2, 0, 0);
            delegate = proxy(IGoogleMapDelegate.class, this::map);
            projection = proxy(IProjectionDelegate.class, this::projection);
            viewDelegate = proxy(IMapViewDelegate.class, (name, args) -> {
                switch (name) {
                    case "getView":
                        return ObjectWrapper.wrap(view);
                    case "getMap":
                        return delegate;
                    case "getMapAsync":
                        // the map is ready once the main thread runs again, as on a device
                        com.google.android.gms.maps.internal.zzap callback =
                                (com.google.android.gms.maps.internal.zzap) args[0];
                        new Handler(Looper.getMainLooper()).post(() -> {
                            try {
                                callback.zza(delegate);
                            } catch (Exception e) {
                                throw new IllegalStateException(e);
                            }
                        });
                        return null;
                    default:
                        return null;
                }
            });
        }

        private Object map(String name, Object[] args) throws Exception {
            switch (name) {
                case "getCameraPosition":
                    return camera;
                case "moveCamera":
                case "animateCamera":
                    camera = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    for (HostMarker marker : markers) marker.place();
                    if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
                    return null;
                case "addMarker":
                    HostMarker marker = new HostMarker(this, (MarkerOptions) args[0]);
                    markers.add(marker);
                    return marker.delegate;
                case "getProjection":
                    return projection;
                case "setOnMarkerClickListener":
                    markerClickListener = (com.google.android.gms.maps.internal.zzar) args[0];
                    return null;
                case "setOnCameraIdleListener":
                    cameraIdleListener = (com.google.android.gms.maps.internal.zzn) args[0];
                    return null;
                case "clear":
                    for (HostMarker m : new ArrayList<>(markers)) m.remove();
                    return null;
                default:
                    return null;
            }
        }

        /** The width of the whole world in pixels at the camera's zoom (256 dp at zoom 0). */
        double worldSize() {
            return 256 * density * Math.pow(2, camera.zoom);
        }

        int width() {
            return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
        }

        int height() {
            return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
        }

        static double worldX(double longitude, double size) {
            return (longitude + 180) / 360 * size;
        }

        static double worldY(double latitude, double size) {
            double sin = Math.sin(Math.toRadians(latitude));
            return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
        }

        /**
         * The camera's bearing and tilt are ignored here, unlike Google Maps, where the projection
         * follows a rotated or tilted camera.
         */
        Point toScreen(LatLng position) {
            double size = worldSize();
            double dx = worldX(position.longitude, size) - worldX(camera.target.longitude, size);
            // the shorter way round the world
            if (dx > size / 2) dx -= size;
            if (dx < -size / 2) dx += size;
            double dy = worldY(position.latitude, size) - worldY(camera.target.latitude, size);
            return new Point((int) Math.round(width() / 2.0 + dx), (int) Math.round(height() / 2.0 + dy));
        }

        LatLng fromScreen(double x, double y) {
            double size = worldSize();
            double wx = worldX(camera.target.longitude, size) + x - width() / 2.0;
            double wy = Math.max(0, Math.min(size, worldY(camera.target.latitude, size) + y - height() / 2.0));
            double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
            return new LatLng(latitude, wx / size * 360 - 180);
        }

        private Object projection(String name, Object[] args) {
            switch (name) {
                case "toScreenLocation":
                    return ObjectWrapper.wrap(toScreen((LatLng) args[0]));
                case "fromScreenLocation":
                    Point point = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return fromScreen(point.x, point.y);
                case "getVisibleRegion":
                    int w = width(), h = height();
                    LatLng nearLeft = fromScreen(0, h), nearRight = fromScreen(w, h);
                    LatLng farLeft = fromScreen(0, 0), farRight = fromScreen(w, 0);
                    LatLngBounds bounds = w >= worldSize()
                            // the whole world is in view
                            ? new LatLngBounds(new LatLng(nearLeft.latitude, -180), new LatLng(farRight.latitude, 179.999999))
                            : new LatLngBounds(nearLeft, farRight);
                    return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
                default:
                    return null;
            }
        }
    }

    /** One marker: an ImageView with its icon in the map's view, anchored at its bottom centre. */
    static final class HostMarker {
        final HostMap map;
        final ImageView view;
        final com.google.android.gms.internal.maps.zzt delegate;
        LatLng position;

        HostMarker(HostMap map, MarkerOptions options) {
            this.map = map;
            position = options.getPosition();
            view = new ImageView(map.view.getContext());
            view.setContentDescription(options.getTitle());
            if (options.getIcon() != null) view.setImageBitmap(ObjectWrapper.unwrap(options.getIcon().zzb()));
            delegate = proxy(com.google.android.gms.internal.maps.zzt.class, this::marker);
            view.setOnClickListener(v -> {
                try {
                    // The listener's result is dropped. In Google Maps, a false result also
                    // centres the camera on the marker and opens its info window; here nothing
                    // more happens.
                    if (map.markerClickListener != null) map.markerClickListener.zza(delegate);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            map.view.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            place();
        }

        /**
         * The marker is always anchored at its bottom centre. The MarkerOptions anchor, which
         * Google Maps honours, is never read, and neither are rotation, alpha or visibility.
         */
        void place() {
            Point point = map.toScreen(position);
            int w = view.getDrawable() == null ? 0 : view.getDrawable().getIntrinsicWidth();
            int h = view.getDrawable() == null ? 0 : view.getDrawable().getIntrinsicHeight();
            view.setTranslationX(point.x - w / 2f);
            view.setTranslationY(point.y - h);
        }

        void remove() {
            map.markers.remove(this);
            map.view.removeView(view);
        }

        private Object marker(String name, Object[] args) {
            switch (name) {
                case "remove":
                    remove();
                    return null;
                case "getId":
                    return "m" + System.identityHashCode(this);
                case "setPosition":
                    position = (LatLng) args[0];
                    place();
                    return null;
                case "getPosition":
                    return position;
                case "zzg":
                    // setIcon
                    view.setImageBitmap(ObjectWrapper.unwrap((IObjectWrapper) args[0]));
                    place();
                    return null;
                case "zzj":
                    // equalsRemote(other) and hashCodeRemote(): one marker is one delegate
                    return args.length == 1 ? (Object) (args[0] == delegate) : (Object) System.identityHashCode(delegate);
                default:
                    return null;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(Class<T> type, Calls handler) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (self, method, args) -> {
            Object[] a = args == null ? new Object[0] : args;
            switch (method.getName()) {
                case "equals":
                    if (a.length == 1 && method.getParameterTypes()[0] == Object.class) return self == a[0];
                    break;
                case "hashCode":
                    if (a.length == 0) return System.identityHashCode(self);
                    break;
                case "toString":
                    if (a.length == 0) return "host " + type.getSimpleName();
                    break;
                // This returns no binder, whereas a real binder interface hands back its IBinder.
                case "asBinder":
                    return null;
                default:
                    break;
            }
            Object result = handler.call(method.getName(), a);
            Class<?> r = method.getReturnType();
            // Calls the handler leaves unanswered return null, or false or zero for primitive
            // results, where Google Maps would act on them.
            if (result != null || !r.isPrimitive() || r == void.class) return result;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            if (r == long.class) return 0L;
            return 0;
        });
    }
}
