#!/bin/bash
# Compiles the replacement back-end server (stubs/server) into target/server-classes and runs it on
# 127.0.0.1. Usage: tools/server.sh [port]   (default 8765; verification codes appear on stdout)
set -euo pipefail
cd "$(dirname "$0")/.."
GSON=$(tr ':' '\n' < target/cp.txt 2>/dev/null | grep -m1 '/gson-[0-9.]*\.jar$' || true)
[ -n "$GSON" ] || GSON=$(find ~/.m2 -name 'gson-*.jar' ! -name '*sources*' | sort | tail -1)
rm -rf target/server-classes
mkdir -p target/server-classes
javac -encoding UTF-8 -cp "$GSON" -d target/server-classes stubs/server/src/main/java/server/*.java
exec java -cp "target/server-classes:$GSON" server.AttendanceServer "$@"
