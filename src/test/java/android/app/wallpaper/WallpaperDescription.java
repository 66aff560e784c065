// Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which SDK 35 lacks: without it the
// host can't set a wallpaper at all. An empty class lets the shadow load; nothing calls it on SDK 35.
package android.app.wallpaper;

/**
 * Must keep this exact package and name so the shadow can resolve it.
 */
public final class WallpaperDescription {
}
