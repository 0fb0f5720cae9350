#!/usr/bin/env bash
# Starts the app the way Android starts it, with Robolectric as the host: the backend stand-in
# on 127.0.0.1, pref "host" pointed at it, then the manifest's launcher activity. Prints the
# screen reached (activity and visible texts). Usage: bash scripts/start.sh
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  SUDO=; [ "$(id -u)" = 0 ] || SUDO=sudo
  $SUDO apt-get update -qq
  DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq aapt android-framework-res >/dev/null
fi
mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=true \
  -Dsurefire.useFile=false 2>&1 | grep -E '^(backend|screen|texts|dialog):' || true
if [ ! -f target/classes/com/quaviro/yeliao/ui/LoadingActivity.class ]; then
  echo "The launcher (ui/LoadingActivity) does not compile yet: see README, 'Out of the build'." >&2
  exit 1
fi
