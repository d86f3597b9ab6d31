#!/bin/sh
# Part of the local stand-in server for the app's remote hosts: makes stubs/server.p12 for every host in stubs/hosts.
# Usage (from the project directory): sh stubs/server/make-keystore.sh
set -e
dir=$(cd "$(dirname "$0")/.." && pwd)
p12="$dir/server.p12"
san=$(sed 's/#.*//' "$dir/hosts" | awk '{for (i = 2; i <= NF; i++) printf "dns:%s,", $i}')ip:127.0.0.1
tmp=$(mktemp -d)
rm -f "$p12"
keytool -genkeypair -storetype PKCS12 -keystore "$p12" -storepass changeit -alias server \
  -keyalg RSA -keysize 2048 -startdate 2020/01/01 -validity 36500 -dname "CN=stand-in server, O=local tests" -ext "SAN=$san"
# A PKCS12 trust store only trusts trustedCertEntry aliases, so add the certificate as one too.
keytool -exportcert -storetype PKCS12 -keystore "$p12" -storepass changeit -alias server -file "$tmp/server.crt"
keytool -importcert -noprompt -storetype PKCS12 -keystore "$p12" -storepass changeit -alias trusted -file "$tmp/server.crt"
rm -rf "$tmp"
keytool -list -storetype PKCS12 -keystore "$p12" -storepass changeit
