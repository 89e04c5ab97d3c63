#!/usr/bin/env bash
# Compiles the whole tree (not only build-list.txt) and lists every error by file, outside CI.
# Kotlin first (kotlinc, with the Java sources in view), then javac over every .java file.
# Output: target/whole/kotlin.log, target/whole/javac.log and target/whole/errors-by-file.txt.
set -u
cd "$(dirname "$0")/.."
out=target/whole
mkdir -p "$out"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
mvn -B -q -Dbuild.whole=true -Dbuild.dir="$PWD/$out" compile > "$out/kotlin.log" 2>&1
src="$out/build-src"
find "$src" "$out/generated-sources/r" -name '*.java' > "$out/java-files.txt"
mkdir -p "$out/javac-classes"
javac -proc:none -nowarn -Xmaxerrs 1000000 -encoding UTF-8 -source 17 -target 17 \
  -cp "$(cat "$out/classpath.txt")" -d "$out/javac-classes" @"$out/java-files.txt" > "$out/javac.log" 2>&1
{
  grep -hoE '^(\[ERROR\] (file://)?)?[^ :]*build-src/[^:]+\.(kt|java)' "$out/kotlin.log" "$out/javac.log" \
    | sed -E 's|.*build-src/||'
} | sort | uniq -c | sort -rn > "$out/errors-by-file.txt"
echo "kotlin errors: $(grep -c '^\[ERROR\] file://' "$out/kotlin.log" || true)"
echo "javac errors:  $(grep -cE '\.java:[0-9]+: error' "$out/javac.log" || true)"
echo "files with errors: $(wc -l < "$out/errors-by-file.txt")  (see $out/errors-by-file.txt)"
