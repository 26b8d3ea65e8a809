/*
 * Maps a host type and the environment number held by YConfig to the base URL string that
 * createService passes to Retrofit.
 */
package app.core.http;

import com.talrevo.base.data.YConfig;

public class UrlConfig {

    public static final Companion companion = new Companion();

    public final static class Companion {
        // picks the base URL for a host type and the configured environment
        public final String getBaseUrl(int hostType) {
            String unkownEnvUrl = "";
            String releaseUrl = "https://app." + "service.example";
            String baiduApplogUrl = "https://applog." + "service.example"+"/";
            // Host types other than 7 and 2 get the empty string, as does host type 2 when the
            // environment is outside 1 to 4.
            switch (hostType) {

                // Environments 1 to 4 each have their own log host.
                case 7:
                    switch (YConfig.Companion.getInstance().getEnv()) {
                        case 1:
                            return baiduApplogUrl;
                        case 2:
                            return "https://t-app-log.devhost.example/";
                        case 3:
                            return "https://applog.baidu/";
                        case 4:
                            return "https://adlog-dev.devhost.example:8443/";
                    }
                case 2:
                    // Environments 1 and 4 both resolve to the release host.
                    switch (YConfig.Companion.getInstance().getEnv()) {
                        case 1:
                            return releaseUrl;
                        case 2:
                            return "https://game-dev.devhost.example:8443" ;
                        case 3:
                            return "https://baidu.service.example";
                        case 4:
                            return releaseUrl;
                    }
                default:
                    return unkownEnvUrl;
            }
        }

        public Companion() {
        }
    }
}
