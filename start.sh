#!/usr/bin/env bash
# Starts the app in Robolectric from its launcher activity, with the backend stand-in, and reads
# the Unity scripts' calls from standard input (see README).
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test >&2
exec java -Drobolectric.usePreinstrumentedJars=false -Dfile.encoding=UTF-8 --add-opens java.base/java.io=ALL-UNNAMED \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" com.pelsarix.hsjg.xlcw.AppConsole
