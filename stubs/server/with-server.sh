#!/bin/bash
# Runs a command with the local server (a replacement for the app's servers, server.js) up:
# installs its npm packages if missing, starts it on $PORT (default 8765, loopback), waits until it answers,
# runs the command with SUJIAN_PORT=$PORT, stops the server, and exits with the command's status.
# Usage: stubs/server/with-server.sh mvn -q test
here="$(cd "$(dirname "$0")" && pwd)"
export PORT="${PORT:-8765}" SUJIAN_PORT="${PORT:-8765}"
if ! (cd "$here" && node -e "require.resolve('socket.io'); require.resolve('busboy')" 2>/dev/null); then
  (cd "$here" && npm ci --no-audit --no-fund --loglevel=error) || exit 1
fi
log="$(mktemp)"
node "$here/server.js" >"$log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; rm -f "$log"' EXIT
# server.js prints its address once it listens, and exits at once if the port is taken
until grep -q "local server on" "$log" && (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do
  kill -0 $pid 2>/dev/null || { cat "$log" >&2; echo "local server did not start on port $PORT" >&2; exit 1; }
  sleep 0.1
done
"$@"
rc=$?
kill $pid 2>/dev/null
wait $pid 2>/dev/null
tail -n +2 "$log" >&2
exit $rc
