#!/bin/sh
# Runs Maven 3.9.9 (Tycho 4 needs it), unpacked into .mvn/ by the machine's Maven the first time
ROOT=$(cd "$(dirname "$0")" && pwd)
M=$ROOT/.mvn/apache-maven-3.9.9
[ -x "$M/bin/mvn" ] || (cd /tmp && mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.6.1:unpack \
	-Dartifact=org.apache.maven:apache-maven:3.9.9:tar.gz:bin -DoutputDirectory="$ROOT/.mvn" \
	-Dmdep.overWriteReleases=true) || exit 1
cd "$ROOT" && exec "$M/bin/mvn" "$@"
