#!/usr/bin/env bash
# Makes the self-signed certificate that the stand-in servers in stubs/ serve TLS with
# (target/stubs-tls.p12, PKCS12, password changeit); the tests' JVM trusts the same file
# (surefire's javax.net.ssl.trustStore). Kept while it exists. It also writes target/hosts, the
# JVM's hosts file in the tests (jdk.net.hosts.file), which maps the fixed hosts that the app's code
# names to the stand-in's address for them ($1, 127.0.0.1 unless given).
set -euo pipefail
cd "$(dirname "$0")/.."
store=target/stubs-tls.p12
mkdir -p target
printf '127.0.0.1 localhost\n%s vk.com nominatim.openstreetmap.org\n' "${1:-127.0.0.1}" > target/hosts
[ -f "$store" ] && exit 0
keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 \
  -dname CN=localhost -ext SAN=ip:127.0.0.1,dns:localhost,dns:vk.com,dns:nominatim.openstreetmap.org \
  -storetype PKCS12 -keystore "$store" -storepass changeit -keypass changeit -noprompt
