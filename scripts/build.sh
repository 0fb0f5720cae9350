#!/usr/bin/env bash
# The one command: bash scripts/build.sh [more mvn args]
# Installs Debian's aapt (v1) and the API-29 framework-res.apk if missing, then builds and tests.
set -euo pipefail
cd "$(dirname "$0")/.."

if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
# clean: scripts/aapt.sh unpacks the libraries' classes into target/classes
exec mvn -B clean test "$@"
