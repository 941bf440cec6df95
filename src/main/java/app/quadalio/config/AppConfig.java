package app.quadalio.config;

/** Build configuration flags. */
public class AppConfig {
    public static int flags = 0;
}
