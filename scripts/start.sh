#!/bin/sh
# Starts the server on this machine: the database (scripts/mariadb.sh), then the build's
# valdator.roi.server.RoiServer (message broker, beans, MBean services, web UI at
# http://localhost:8080/roiwebui/). Settings: src/main/resources/roiserver.properties.
set -e
cd "$(dirname "$0")/.."
scripts/mariadb.sh
mvn -q -B -DskipTests compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/runtime-classpath.txt
exec java -cp "target/classes:$(cat target/runtime-classpath.txt)" valdator.roi.server.RoiServer
