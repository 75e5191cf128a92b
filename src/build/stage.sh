#!/bin/bash
# The growing build: copies the sources that the list names into a staged folder, so that javac's
# and kotlinc's source path sees those files and no others.
# usage: stage.sh <list[:list...]> <srcDir> <stagedDir>
# List lines are bash globs relative to <srcDir> ('**' spans folders); a line starting with '!'
# takes the files it matches out again; '#' starts a comment.
set -euo pipefail
LIST=$1; SRC=$2; OUT=$3
shopt -s globstar nullglob
rm -rf "$OUT"; mkdir -p "$OUT"
declare -A keep=()
IFS=: read -ra LISTS <<< "$LIST"
for l in "${LISTS[@]}"; do cat "$l"; echo; done > "$OUT/.list"
cd "$SRC"
while IFS= read -r line || [ -n "$line" ]; do
  line=${line%%#*}; line=$(echo "$line" | xargs)
  [ -z "$line" ] && continue
  if [[ $line == !* ]]; then
    for f in ${line#!}; do [ -f "$f" ] && unset "keep[$f]"; done
  else
    n=0
    for f in $line; do [ -f "$f" ] && keep[$f]=1 && n=$((n+1)); done
    [ $n -gt 0 ] || { echo "stage.sh: no file matches '$line'" >&2; exit 1; }
  fi
done < "$OUT/.list"
rm "$OUT/.list"
for f in "${!keep[@]}"; do mkdir -p "$OUT/$(dirname "$f")"; cp -p "$f" "$OUT/$f"; done
echo "stage.sh: ${#keep[@]} files staged"
