#!/usr/bin/env bash
# Starts Mirror in its host, Robolectric, against the update server stand-in of stubs/.
cd "$(dirname "$0")" || exit 1
stubs/update-server.sh 8765 >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false -Dautoupdate.base_url=http://127.0.0.1:8765/
