#!/usr/bin/env bash
# Starts the stand-ins (school backend :8080, monitoring server :9090, exam-notice socket :8111) on
# 127.0.0.1 and the app from its launcher under Robolectric, driven by commands typed on stdin.
# Other ports: BACKEND_PORT=… MONITOR_PORT=… NOTICE_PORT=… bash start.sh
set -euo pipefail
cd "$(dirname "$0")"
B=${BACKEND_PORT:-8080} M=${MONITOR_PORT:-9090} N=${NOTICE_PORT:-8111}
mvn -q -B test-compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt < /dev/null
exec java --add-opens java.base/java.io=ALL-UNNAMED -cp "target/test-classes:target/classes:$(cat target/cp.txt)" \
    -Drobolectric.usePreinstrumentedJars=false -Dmaven.repo.local="$HOME/.m2/repository" \
    -Dbackend.port=$B -Dmonitor.port=$M -Dnotice.port=$N -Dqiniu.uploadUrl=http://127.0.0.1:$B/qiniu/upload \
    -Dtalvivia.baseUrl=http://127.0.0.1:$B -Dtalvivia.nettyHost=127.0.0.1 -Dtalvivia.nettyPort=$M \
    -Dtalvivia.websocketUrl=ws://127.0.0.1:$N \
    org.junit.runner.JUnitCore launcher.AppLauncher
