/*
 * Holds the app's custom map-receiving permission name as a string constant.
 */
package valmenix.application;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MAPS_RECEIVE="valmenix.application.permission.MAPS_RECEIVE";
    }
}
