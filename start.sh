#!/usr/bin/env bash
# Starts the stand-ins (school backend :8080, monitoring server :9090, exam-notice socket :8111) on
# 127.0.0.1 and the app from its launcher under Robolectric, driven by commands typed on stdin.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt < /dev/null
exec java -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
    -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
    -Dtalvivia.baseUrl=http://127.0.0.1:8080 -Dtalvivia.nettyHost=127.0.0.1 -Dtalvivia.nettyPort=9090 \
    -Dtalvivia.websocketUrl=ws://127.0.0.1:8111 \
    org.junit.runner.JUnitCore launcher.AppLauncher
