#!/usr/bin/env bash
# Copies the app's sources (src/main/java, and stubs/main where present) into target/app-src, the
# source root every compiler reads. Usage: app-sources.sh <basedir> <out dir>
set -euo pipefail
B=$1; OUT=$2
rm -rf "$OUT"; mkdir -p "$OUT"
cp -r "$B/src/main/java/." "$OUT/"
if [ -d "$B/stubs/main" ]; then cp -r "$B/stubs/main/." "$OUT/"; fi
