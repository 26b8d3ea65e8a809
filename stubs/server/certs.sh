#!/usr/bin/env bash
# Makes what reaching the stand-in server (StandInServer.java) needs, in place of the real hosts' TLS and DNS:
#   <out>/server.p12      PKCS12 key + self-signed cert whose SAN lists every host (keystore= for the server)
#   <out>/truststore.p12  PKCS12 holding that cert (-Djavax.net.ssl.trustStore for the client JVM)
#   <out>/server.pem      the cert as PEM (curl --cacert)
#   <out>/hosts           "127.0.0.1 host1 host2 ..." (-Djdk.net.hosts.file)
# Usage: certs.sh <out-dir> [password, default changeit]
# The app API domains follow base.common.config.AppConfig; override with APP_DOMAIN / APP_FALLBACK_DOMAIN.
set -euo pipefail
out=${1:?usage: certs.sh <out-dir> [password]}
pass=${2:-changeit}
app=${APP_DOMAIN:-appapi.example}
fallback=${APP_FALLBACK_DOMAIN:-appapi-backup.example}
hosts=(aip.baidubce.com "app-api.$app" "app-api.$fallback" "t-app-api.$app" "t-app-api.$fallback"
       app.service.example game-dev.devhost.example applog.service.example t-app-log.devhost.example)
mkdir -p "$out"
rm -f "$out/server.p12" "$out/truststore.p12" "$out/server.pem" "$out/hosts"
san=$(printf 'dns:%s,' "${hosts[@]}")
keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stand-in server" \
  -ext "SAN=${san%,}" -storetype PKCS12 -keystore "$out/server.p12" -storepass "$pass" -keypass "$pass" >/dev/null 2>&1
keytool -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass "$pass" -file "$out/server.pem" >/dev/null 2>&1
keytool -importcert -noprompt -alias standin -file "$out/server.pem" -storetype PKCS12 \
  -keystore "$out/truststore.p12" -storepass "$pass" >/dev/null 2>&1
echo "127.0.0.1 ${hosts[*]}" > "$out/hosts"
