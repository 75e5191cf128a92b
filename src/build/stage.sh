#!/bin/bash
# The growing build: copies the sources that the list names into a staged folder, so that javac's
# and kotlinc's source path sees those files and no others.
# usage: stage.sh <list[:list...]> <srcDir> <stagedDir> [<pass1Dir>]
# <pass1Dir> gets the staged files that AndroidAnnotations' pass 1 has to process: not the committed
# generated files (X_.java, X$$Parcelable.java), nor a class whose X_.java is committed (its own
# generated class is never used); pass 1 finds those through its source path.
# List lines are bash globs relative to <srcDir> ('**' spans folders); a line starting with '!'
# takes the files it matches out again; '#' starts a comment.
set -euo pipefail
LIST=$1; SRC=$2; OUT=$3; PASS1=${4:-}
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
[ -n "$PASS1" ] || exit 0
rm -rf "$PASS1"; mkdir -p "$PASS1"
n=0
for f in "${!keep[@]}"; do
  case "$f" in *_.java|*'$$Parcelable.java') continue;; esac
  [ -n "${keep[${f%.java}_.java]:-}" ] && continue
  mkdir -p "$PASS1/$(dirname "$f")"; cp -p "$f" "$PASS1/$f"; n=$((n+1))
done
echo "stage.sh: $n files for pass 1"
