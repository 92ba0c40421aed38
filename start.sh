#!/usr/bin/env bash
# Starts the app: stubs/server on this machine, then MainActivity under Robolectric, which taps the
# views given as ids (comma separated, e.g. btn_watch_live) and saves a PNG of the last screen.
# Optional settings follow, written to the app's settings first: bash start.sh ids key=value,key=value
set -euo pipefail
cd "$(dirname "$0")"
if [ -f stubs/server/server.js ]; then
  npm --prefix stubs/server install --silent --no-audit --no-fund
  node stubs/server/server.js &
  SERVER=$!
  trap 'kill $SERVER' EXIT
  sleep 1
fi
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false \
  -Dstart.clicks="${1:-}" -Dstart.settings="${2:-}" -Dstart.png="$PWD/target/start.png"
