#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files into target/aar/<artifactId>/.
set -euo pipefail
target=$1
for f in "$target"/aar-files/*.aar; do
  d="$target/aar/$(basename "$f" .aar)"
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d/.done"
  fi
  [ -f "$d/classes.jar" ] || (cd "$d" && jar cf classes.jar -C /dev/null . 2>/dev/null || true)
done
touch "$target/aar/.done"
