#!/bin/sh
# Starts the server on this machine: the database (scripts/database.sh: MariaDB, and the base tables
# while the database has none), the printers (scripts/cups.sh: CUPS and its PDF printer), then the
# build's valdator.roi.server.RoiServer (message broker, beans, MBean services, protocol servers, web
# UI at http://localhost:8080/roiwebui/).
# Settings: src/main/resources/roiserver.properties; an argument -Dname=value overrides one, e.g.
#   scripts/start.sh -Droi.http.port=8081
set -e
cd "$(dirname "$0")/.."
scripts/database.sh
scripts/cups.sh
mvn -q -B -DskipTests compile dependency:build-classpath -DincludeScope=runtime -Dmdep.outputFile=target/runtime-classpath.txt
exec java "$@" -cp "target/classes:$(cat target/runtime-classpath.txt)" valdator.roi.server.RoiServer
