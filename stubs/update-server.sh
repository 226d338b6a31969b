#!/usr/bin/env bash
# Stand-in for the maker's update server, which can't be had here: Python's own static file
# server (python3 -m http.server) serves the update files in stubs/updates on this machine.
# Usage: stubs/update-server.sh [port]   (port 8765 by default, as the sample file's icon URL)
exec python3 -m http.server "${1:-8765}" --bind 127.0.0.1 --directory "$(dirname "$0")/updates"
