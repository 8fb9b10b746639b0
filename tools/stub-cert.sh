#!/usr/bin/env bash
# Makes the self-signed certificate that the stand-in servers in stubs/ serve TLS with
# (target/stubs-tls.p12, PKCS12, password changeit); the tests' JVM trusts the same file
# (surefire's javax.net.ssl.trustStore). Kept while it exists.
set -euo pipefail
cd "$(dirname "$0")/.."
store=target/stubs-tls.p12
[ -f "$store" ] && exit 0
mkdir -p target
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=localhost -ext SAN=ip:127.0.0.1,dns:localhost \
  -storetype PKCS12 -keystore "$store" -storepass changeit -keypass changeit -noprompt
