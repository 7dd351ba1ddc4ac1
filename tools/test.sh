#!/usr/bin/env bash
# Builds the app and runs its tests on a clean checkout: installs the Debian packages a new machine
# lacks (aapt, android-framework-res, iputils-ping), then runs Maven from the root. Tests that need the backend start
# the replacement server (stubs/server) on 127.0.0.1 themselves.
#   tools/test.sh                       build + all tests
#   tools/test.sh -Plaunch -DskipTests  start the app under Robolectric instead (see README)
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
command -v aapt >/dev/null || need+=(aapt)
command -v ping >/dev/null || need+=(iputils-ping)
[ -f /usr/share/android-framework-res/framework-res.apk ] || need+=(android-framework-res)
command -v python3 >/dev/null || need+=(python3)
if [ ${#need[@]} -gt 0 ]; then
  if [ "$(id -u)" = 0 ]; then
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
  else
    echo "need: sudo apt-get install ${need[*]}" >&2; exit 1
  fi
fi
exec mvn -B test "$@"
