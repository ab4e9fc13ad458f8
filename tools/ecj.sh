#!/usr/bin/env bash
# Development only: compiles main and test sources with ecj -proceedOnError, so a file that does
# not compile yet does not stop the tests of the others. Arguments: build directory, test class path.
set -u
cd "$(dirname "$0")/.."
build=$1; cp=$2
ecj=$(find ~/.m2/repository/org/eclipse/jdt/ecj/3.33.0 -name 'ecj-3.33.0.jar' | head -1)
aa=$(tr ':' '\n' <<<"$cp" | grep android-all | head -1)
# android-all holds a few java.* classes that confuse ecj beside the JDK's own modules
[ -f "$build/android-all-nojava.jar" ] || { cp "$aa" "$build/android-all-nojava.jar"; zip -qd "$build/android-all-nojava.jar" 'java/*' 'javax/*'; }
rest=$(tr ':' '\n' <<<"$cp" | grep -v android-all | paste -sd:)
cp="$build/android-all-nojava.jar:$rest"
srcs=(src/main/java "$build/generated-sources/r")
[ -d stubs/java ] && srcs+=(stubs/java)
java -jar "$ecj" -17 -proceedOnError -nowarn -encoding UTF-8 -cp "$cp" -d "$build/classes" "${srcs[@]}" > "$build/ecj-main.log" 2>&1
tests=(src/test/java)
[ -d stubs/server ] && tests+=(stubs/server)
[ -d src/test/java ] && java -jar "$ecj" -17 -proceedOnError -nowarn -encoding UTF-8 -cp "$build/classes:$cp" -d "$build/test-classes" "${tests[@]}" > "$build/ecj-test.log" 2>&1
echo "ecj: $(grep -c 'ERROR in' "$build/ecj-main.log") errors in main ($build/ecj-main.log), $(grep -c 'ERROR in' "$build/ecj-test.log" 2>/dev/null) in tests ($build/ecj-test.log)"
exit 0
