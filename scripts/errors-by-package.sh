#!/bin/sh
# Compiles every source (mvn -Pall, which never fails) and prints the javac error count per package.
cd "$(dirname "$0")/.." || exit 1
mvn -B -q -Pall compile > target/all-errors.log 2>&1
grep -E '^\[ERROR\] /.*\.java:\[' target/all-errors.log | sed -E 's#^\[ERROR\] .*/(src/main/java|stubs/src/main/java)/##; s#/[^/]*\.java:.*##; s#/#.#g' | sort | uniq -c | sort -rn
grep -cE '^\[ERROR\] /.*\.java:\[' target/all-errors.log | sed 's/^/total errors: /'
