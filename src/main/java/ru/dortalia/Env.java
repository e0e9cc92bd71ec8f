/*
 * Answers feature and map settings. Some come from the current handshake via HandshakeManager, the
 * remaining feature flags from boolean resources, and the promotion map centre and zoom from
 * handshake strings parsed to numbers, with built-in defaults. Resource lookups go through
 * App.getInstance(), so they need the application to have been created.
 */
package ru.dortalia;

import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.data.handshake.HandshakeManager;

/**
 * The app's settings: from the server's handshake where it carries them, from resources where it
 * does not.
 */
public class Env {

    private static final Env sInstance = new Env();

    /**
     * The map centre and zoom used while the handshake has none.
     */
    private static final double DEFAULT_PROMOTION_MAP_CENTER_LATITUDE = 55.0302;
    private static final double DEFAULT_PROMOTION_MAP_CENTER_LONGITUDE = 82.9204;
    private static final float DEFAULT_PROMOTION_MAP_ZOOM = 11f;

    public static Env getInstance() {
        return sInstance;
    }

    private static Handshake getHandshake() {
        return HandshakeManager.getHandshake();
    }

    private static boolean getBoolean(int resId) {
        return App.getInstance().getResources().getBoolean(resId);
    }

    /**
     * Double.parseDouble throws NullPointerException on null and NumberFormatException on text
     * such as "" or "abc"; both give the default, so "55.75" yields 55.75 and a missing value
     * yields the fallback.
     */
    private static double parse(String value, double defaultValue) {
        try {
            return Double.parseDouble(value);
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * @return the info page's URL, or null when the handshake gives none
     */
    public String getInfoUrl() {
        // Null sources give null here rather than an exception.
        return getHandshake().getSources() == null ? null : getHandshake().getSources().getInfo();
    }

    public boolean isRegistrationViaExternalProvidersEnabled() {
        return getHandshake().isExternalAuthProvidersEnabled();
    }

    public boolean isEmailVerificationEnabled() {
        return getHandshake().isEmailVerificationEnabled();
    }

    public boolean isRegistrationViaFacebookEnabled() {
        return getBoolean(R.bool.registration_via_facebook_enabled);
    }

    public boolean isLecturersSectionEnabled() {
        return getBoolean(R.bool.lecturers_section_enabled);
    }

    public boolean isEmailRequired() {
        return getBoolean(R.bool.email_required);
    }

    public boolean isInstitutesEnabled() {
        return getBoolean(R.bool.institutes_enabled);
    }

    public static double getPromotionMapCenterLatitude() {
        return parse(getHandshake().getPromotionMapCenterLatitude(), DEFAULT_PROMOTION_MAP_CENTER_LATITUDE);
    }

    public static double getPromotionMapCenterLongitude() {
        return parse(getHandshake().getPromotionMapCenterLongitude(), DEFAULT_PROMOTION_MAP_CENTER_LONGITUDE);
    }

    public static float getPromotionMapCenterZoom() {
        // The double from parse is narrowed to float, e.g. "12.5" gives 12.5f and a missing zoom
        // gives 11f.
        return (float) parse(getHandshake().getPromotionMapZoom(), DEFAULT_PROMOTION_MAP_ZOOM);
    }
}
