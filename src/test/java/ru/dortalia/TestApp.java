package ru.dortalia;

/**
 * The app as Robolectric starts it (it picks "Test" + the manifest's application class by name).
 * Retrofit calls back on the main thread only where it sees Dalvik, so under the JVM its callbacks
 * would touch views from OkHttp's threads; its platform is made the Android one before App builds
 * its services, so callbacks arrive through the main looper as on a device.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            // Initialising the class now runs its static platform check while the property reads
            // Dalvik. It runs only once, so that choice stays.
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored so everything else reads the real VM name.
            System.setProperty("java.vm.name", vm);
        }
        super.onCreate();
    }
}
