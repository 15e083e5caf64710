#!/bin/sh
# The start command (README, "Start"): runs the app under Robolectric and reads the game's calls from stdin.
set -e
cd "$(dirname "$0")"
[ -d target/test-classes/com/sellevio/start ] || mvn -q test-compile >&2
CP="target/test-classes:target/classes:$(cat target/test-classpath.txt):target/aar/monitor/classes.jar:target/aar/espresso-idling-resource/classes.jar"
exec java -Drobolectric.usePreinstrumentedJars=false -cp "$CP" com.sellevio.start.Start
